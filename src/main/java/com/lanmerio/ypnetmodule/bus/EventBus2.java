/*
 * Keeps, per event key, a list of PublishProcessor streams so that each caller of register gets
 * its own stream for that key. register creates a processor, stores it under the key and returns
 * it. post pushes data to every processor under the key. unregister completes one processor, drops
 * it and removes the key once its list is empty.
 */
package com.lanmerio.ypnetmodule.bus;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RxEventBus封装类，按Event分发
 * 使用register注册Event，post推送Event，unregister注销Event
 */
public class EventBus2 {

    private static final String TAG = EventBus2.class.getSimpleName();
    public static boolean DEBUG = false;

    private static class Holder{
        private final static EventBus2 INSTANCE = new EventBus2();
    }

    public static EventBus2 getInstance(){
        // The nested holder class is loaded on the first call, so the instance is created lazily
        // and only once.
        return Holder.INSTANCE;
    }

    private ConcurrentHashMap<Object,CopyOnWriteArrayList<FlowableProcessor>> subscribers = new ConcurrentHashMap<>();

    private EventBus2(){

    }

    /**
     * 注册Event
     */
    public <T> FlowableProcessor<T> register(Object event,Class<T> eventType){
        CopyOnWriteArrayList<FlowableProcessor> rxEventBuses = subscribers.get(event);
        //之前没有则新增
        if(rxEventBuses ==null){
            rxEventBuses =new CopyOnWriteArrayList<>();
            subscribers.put(event, rxEventBuses);
        }
        PublishProcessor<T> newRxEventBus = PublishProcessor.create();
        rxEventBuses.add(newRxEventBus);
        // The returned processor is the handle that unregister needs later.
        return newRxEventBus;
    }

    /**
     * 注销事件
     */
    public void unregister(Object event,FlowableProcessor rxEventBus){
        List<FlowableProcessor> rxEventBuses = subscribers.get(event);
        if(rxEventBuses!=null && rxEventBus!=null && rxEventBuses.contains(rxEventBus)){
            // Completing before removal lets subscribers see the end of the stream.
            rxEventBus.onComplete();
            rxEventBuses.remove(rxEventBus);
        }

        if((rxEventBuses==null||rxEventBuses.size()==0)&&subscribers.containsKey(event)){
            subscribers.remove(event);
        }
    }

    /**
     * 往订阅此事件的所有控件分发事件
     */
    public void post(Object event,Object data){
        if( subscribers!=null && subscribers.get(event)!=null && subscribers.size()!=0){
            // Iteration runs over a snapshot of the list, so unregistering during a post does not
            // disturb the loop.
            for(FlowableProcessor rxEventBus : subscribers.get(event)){
                if(rxEventBus!=null)
                    rxEventBus.onNext(data);
            }
        }
    }

}
