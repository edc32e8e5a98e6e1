// Stand-in for com.parse.ParseFile: bytes kept by the in-memory backend under a unique name and a URL.
package com.parse;

import backend.Server;

public class ParseFile {
    private String name;
    private String url;
    private byte[] data;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    ParseFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Declares no ParseException, unlike Parse's save; the name becomes the one the backend
     * returns.
     */
    public synchronized void save() {
        if (url != null) return;
        name = Server.get().saveFile(name, data);
        url = Parse.fileUrl(name);
    }

    public synchronized byte[] getData() throws ParseException {
        if (data == null) data = Server.get().file(name);
        if (data == null) throw new ParseException(ParseException.CONNECTION_FAILED, "Download failed: " + url);
        return data;
    }
}
