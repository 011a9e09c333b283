package com.lorrirex.common.core;

/**
 * 回调类型的容器: new Action().new One<T>() {...}
 */
public class Action {

    public abstract class One<T> {
        public abstract void invoke(T t);
    }
}
