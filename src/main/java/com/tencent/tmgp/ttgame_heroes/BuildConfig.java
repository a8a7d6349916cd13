package com.tencent.tmgp.ttgame_heroes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
