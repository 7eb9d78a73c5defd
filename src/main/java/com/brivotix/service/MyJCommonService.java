/*
 * Subclasses JCommonService without overriding anything, so all behaviour is inherited.
 */
package com.brivotix.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
