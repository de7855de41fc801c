package com.ee.jjcloud.zjdx.tsgc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
