/*
 * Immutable holder of the opening mode, made through its Builder.
 */
package com.oblevex.justinmobile.sdk.common;

/**
 * How the lock is to open.
 */
public class LockOpeningParams {

    private final int openingMode;

    private LockOpeningParams(int openingMode) {
        this.openingMode = openingMode;
    }

    public int getOpeningMode() {
        return openingMode;
    }

    public static class Builder {

        /**
         * Starts at 0, so a Builder built without setOpeningMode gives mode 0; the last value set
         * wins.
         */
        private int openingMode;

        public Builder setOpeningMode(int openingMode) {
            this.openingMode = openingMode;
            return this;
        }

        public LockOpeningParams build() {
            return new LockOpeningParams(openingMode);
        }
    }
}
