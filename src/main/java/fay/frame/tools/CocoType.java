/*
 * Field annotation that names a view type in value; runtime retention lets reflection read it.
 */
package fay.frame.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的控件类型，eg：@CocoType(value = "ImageView")
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CocoType {
	String value();
}
