// Stand-in for com.faltenreich.skeletonlayout.Skeleton: something that shows either a grey
// placeholder of its content or the content itself.
package com.faltenreich.skeletonlayout;

public interface Skeleton {
    boolean isSkeleton();

    void showSkeleton();

    void showOriginal();
}
