package com.ee.jjcloud.util;

import android.app.Application;

public class GlobalData extends Application {
}
