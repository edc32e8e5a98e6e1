/*
 * Declares an empty final class with no members declared.
 */
package com.galnodor.ui.chat;

public final class ChatDateSeparator
{
}
