/*
 * Enum of the same ISO 8601 period strings found in Constants. toString returns the period code,
 * for example "P1W", instead of the constant name.
 */
package com.daltavo.constants;

public enum Subscription {
    ONE_WEEK_SUBSCRIPTION("P1W"),
    THREE_MONTH_SUBSCRIPTION("P3M"),
    SIX_MONTH_SUBSCRIPTION("P6M"),
    ONE_YEAR_SUBSCRIPTION("P1Y"),
    SEVEN_DAYS_TRIAL("P7D"),
    NINE_NINTY_NINE_DAYS_TRIAL("P999D");

    private final String text;

    private Subscription(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
