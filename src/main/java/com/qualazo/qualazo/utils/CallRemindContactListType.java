/*
 * Captures the generic type List<CallRemindContact> so Gson can deserialize JSON into a typed
 * list.
 */
package com.qualazo.qualazo.utils;

import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.bean.CallRemindContact;

import java.util.List;

class CallRemindContactListType extends TypeToken<List<CallRemindContact>> {}
