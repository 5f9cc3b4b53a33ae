package com.brivazo.tesla.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * SingletonRepository - Using a ConcurrentHashMap as the core data structure, build a singleton repository
 * It provide method to register Object|Class....Of Course you can register other things with this class.
 *
 */
public class SingletonRepository {

    /**
     * Returns the first registered object equal to obj by equals and hashCode, or obj itself when
     * none is present. A null obj throws NullPointerException.
     */
    public static <T> T getSingleton(T obj){
        Object prev = shared.putIfAbsent(obj,obj);
        return null==prev?obj:(T)prev;
    }

    public static int size(){
        return shared.size();
    }

    /**
     * Removal is by equality, so a later getSingleton registers a new instance.
     */
    public static void remove(Object object){
        shared.remove(object);
    }

    private static final ConcurrentHashMap<Object,Object> shared=new ConcurrentHashMap<Object,Object>(1024);

}
