/*
 * Extends JCommonService unchanged, giving the app its own JPush service class.
 */
package com.mimedor.xxzx.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
