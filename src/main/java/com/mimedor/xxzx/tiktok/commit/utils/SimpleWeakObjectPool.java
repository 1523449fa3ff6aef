package com.mimedor.xxzx.tiktok.commit.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 一个简单的 WeakRefence 对象池，按栈的方式 put 和 get
 *
 */

public final class SimpleWeakObjectPool<T> {
	/**
	 * 管理池中缓存的 WeakRefence 的个数
	 */
	private int size;

	/**
	 * 缓存池，容量固定为 size，不会扩容
	 */
	private WeakReference<T>[] objsPool;

	/**
	 * 缓存池中的指针，指向最后一个存放对象的位置，初始化为 -1
	 */
	private int curPointer = -1;

	/**
	 * 创建 WeakRefence 缓存池
	 * 
	 * @param size
	 *            池大小 = > 0
	 */
	public SimpleWeakObjectPool(int size) {
		this.size = size;
		objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class,
				size);
	}

	/**
	 * 创建 WeakRefence 缓存池，缓存池大小默认为 5
	 */
	public SimpleWeakObjectPool() {
		this(5);
	}

	/**
	 * 返回一个被缓存的对象，若无或已被回收则返回 null 值。
	 * 
	 * @return 缓存的 T 对象
	 */
	public synchronized T get() {

        if(curPointer != -1 && curPointer <= objsPool.length) {
            // The referent may already have been collected, so this can return null even while
            // entries remain; the slot is still popped either way.
            T obj = objsPool[curPointer].get();
            // Dropping the slot releases the pool's reference so the popped entry is not kept
            // alive.
            objsPool[curPointer] = null;
            curPointer--;
            return obj;
        }

		return null;
	}

	/**
	 * 将一个对象 obj&lt;T&gt; 加入到缓存池中，返回值为是否成功
	 * 
	 * @param obj
	 *            一个对象 obj&lt;T&gt;
	 * @return 是否成功缓存
	 */
	public synchronized boolean put(T obj) {
		// Full once curPointer sits on the last index: a pool of 5 accepts five puts (indexes 0 to
		// 4), and the sixth returns false.
		if(curPointer != -1 && curPointer >= objsPool.length - 1)
			return false;

		curPointer ++;
		objsPool[curPointer] = new WeakReference<T>(obj);
		return true;
	}

	/**
	 * 清空整个对象池，将缓存的所有对象释放
	 */
	public void clearPool() {
		for (int i = 0; i < objsPool.length; i++) {
			if (objsPool[i] != null) {
				objsPool[i].clear();
			}
			objsPool[i] = null;
		}
		curPointer = -1;
	}

	/**
	 * 返回缓存池的容量
	 * 
	 * @return 缓存池大小
	 */
	public int size() {
		return (objsPool == null) ? 0 : objsPool.length;
	}

}
