/*
 * Declares an empty final class carrying no fields or behavior.
 */
package com.galnodor.ui.account.photo;

public final class PhotoPickerResult
{
}
