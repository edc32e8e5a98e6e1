/*
 * Argument-free callbacks for history display, loading, empty and error states.
 */
package com.galnodor.ui.historic;

public interface HistoricView
{
    void showError();
    void hideLoading();
    void showHistory();
    void showEmptyState();
}
