/*
 * A plain request holder whose fields all default, so it can be built empty.
 */
package com.qualazo.qualazo.bean

data class LocketInviteReqBean(
    var type: Int = 0,
    var order_no: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var receiver_contact_info: String? = null,
    var receiver_contact_address: String? = null,
)
