/*
 * HTTP request verbs that HttpUtils2 passes to LctPacketRouter with each request.
 */
package http;

/**
 * HttpMethod 请求方式
 */
enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH
}
