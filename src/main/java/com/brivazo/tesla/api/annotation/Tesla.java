package com.brivazo.tesla.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务注解
 * 标注在服务实现类上
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface Tesla {
	/**
	 * 服务版本号
	 */
	String serviceVersion() default "";

	/**
	 * 服务类的接口
	 */
	String interfaceStr() default "";
	
	/**
	 * 懒加载（按需发布）配置项，用来控制服务Provider发布时机
	 * 
	 * 默认为 false
	 */
	boolean lazyExport() default false;
}
