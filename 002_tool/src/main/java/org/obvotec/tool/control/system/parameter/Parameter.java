package org.obvotec.tool.control.system.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * システムのフィールドをパラメータとして公開する注釈です。
 * 名前で値を取得・設定できるようになります。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {

	/** @return パラメータの名前(空のときはフィールドの名前) */
	String name() default "";

	/** @return 説明、またはinternationalizationが真のときは説明を引くキー */
	String description() default "";

	/** @return 単位 */
	SIunit[] unit() default {};

	/** @return 値を設定した後にシステムを更新する({@link ParameterUpdator#updateWith(String)})ならtrue */
	boolean update() default false;

	/** @return 説明がキーで、{@link StringExternalizable#getString(String)}で引くならtrue */
	boolean internationalization() default false;
}
