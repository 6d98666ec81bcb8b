package com.oblalor.android.control;

/**
 * One feedback type of the server's "typeList": value "v", name "n", description "des".
 */
final class FeedbackType {
    final FeedbackNewActivity activity;
    String value;
    String name;
    String description;

    FeedbackType(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    /**
     * The spinner shows the name, and submitFeedback compares the selected item's text.
     */
    @Override
    public String toString() {
        return name;
    }
}
