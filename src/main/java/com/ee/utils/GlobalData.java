package com.ee.utils;

import android.app.Application;

/**
 * 功能：全局数据类
 */
public class GlobalData extends Application {
}
