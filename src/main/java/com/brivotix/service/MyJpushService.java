/*
 * Another JCommonService subclass with an empty body, so it inherits everything unchanged.
 */
package com.brivotix.service;

import cn.jpush.android.service.JCommonService;

public class MyJpushService extends JCommonService {

}
