/*
 * Holds application-wide data in a static field that any code can read without callbacks; IA
 * describes the init and clear steps run at startup and exit.
 */
package fay.frame.application;

import fay.model.Dictionary;

/**
 * A => Application 应用数据对象，以静态的方式提供存在，当前EAray设计的初衷时为了简化开发，屏蔽Handler接口回调的使用，使代码能更精简易读，
 * 改动较为有限，此类可在Application里实现提供，在应用结束时，调用clear（）清理数据，建议参照dictionarypublic静态属性进行，
 * 可应用于系统关键数据对处的提供，eg：当前用户对象，服务扯熟性等
 * 
 *
 */
public class A {
	/**
	 * 当前实现首要考虑系统字典数据对象的实现，类型已经定义，可把需要使用的对象以typekey类型哪取出或设入
	 */
	public static Dictionary dictionary;

	protected  interface IA {
		/* 初始化A对象需要的数据，静态init应用析在程序胡一开始时调用 */
		void init();
		/* 用于清理A对象持有数据，静态clear方法应该在程序退出时时候调用 */
		void clear();
	}
}
