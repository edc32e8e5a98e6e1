/*
 * Gives MessageDialog the second name LoadingDialog; both denote one type.
 */
package com.galnodor.utils.dialogs

typealias LoadingDialog = MessageDialog
