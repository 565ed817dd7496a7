// Stand-in for the Baidu map SDK's logo positions (no logo is drawn).
package com.baidu.mapapi.map;

public enum LogoPosition { logoPostionRightTop }
