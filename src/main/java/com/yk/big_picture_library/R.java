package com.yk.big_picture_library;

public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 0x7f1100ea;

        private string() {
        }
    }
}
