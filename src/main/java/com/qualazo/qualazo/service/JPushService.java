/*
 * Subclass of the JPush JCommonService that adds no behavior.
 */
package com.qualazo.qualazo.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {


}
