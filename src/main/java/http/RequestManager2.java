/*
 * Keeps a lazily created singleton that groups routers under string tags, each tag holding a list
 * in insertion order; the static map is created by the private constructor, so it exists only
 * after getInstance has run.
 */
package http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManager2 {

    private static  RequestManager2 instance;
    private static Map<String,List<LctPacketRouter>> requestMap;
    private RequestManager2(){

        requestMap = new ConcurrentHashMap<>();
    }

    public static RequestManager2 getInstance(){

        if (instance==null){
            instance = new RequestManager2();
        }
        return instance;
    }

    void addRequest(String key,LctPacketRouter router){

        if (requestMap.containsKey(key)){

            List<LctPacketRouter> routers = requestMap.get(key);
            routers.add(router);
            requestMap.put(key,routers);
        }else{
            List<LctPacketRouter> routers = new ArrayList<>();
            routers.add(router);
            requestMap.put(key,routers);
        }
    }

    /**
     * A tag stays present after its last router is removed, because removeRequest empties the list
     * but never removes the key.
     */
    boolean hasTag(String tag){
        boolean result;
        if (requestMap.containsKey(tag)){

            result = true;
        }else{

            result =  false;
        }
        return result;
    }

   /**
    * The router is matched by the list's remove, which uses equals; an unknown tag is ignored.
    */
   public void removeRequest(LctPacketRouter router){

        if (requestMap.containsKey(router.getTag())){

            List<LctPacketRouter> list = requestMap.get(router.getTag());
            list.remove(router);
        }
   }
}
