package com.oblalor.android.action;

/**
 * Told when the user taps an action (运营位) item of an ActionView.
 */
public interface ActionListener {
    void onAction(ActionItem action);
}
