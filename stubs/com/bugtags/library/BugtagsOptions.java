// Stands in for the Bugtags SDK's BugtagsOptions (com.bugtags.library): the options are not used.
package com.bugtags.library;

public class BugtagsOptions {

    /**
     * Setters here ignore their arguments, while the Bugtags SDK's builder keeps these settings.
     */
    public static class Builder {
        public Builder trackingLocation(boolean track) {
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
