/*
 * Holds five boolean switches for building a system, each read and written through its own getter
 * and setter pair. Every setter only stores its argument, so the flags never change each other and
 * any combination can be set in any order. An instance with no setter called keeps the defaults
 * below.
 */
package org.obvotec.tool.control.system;

/**
 * システムを生成時のオプションを表すクラス。
 */
public class SystemBuilderOption {
	/**
	 * Linear-system, descriptor and primitive-expression requests start off (false) and must be
	 * turned on explicitly.
	 */
	private boolean requiringLinearSystem = false;
	private boolean requiringDescriptor = false;
	/**
	 * Contracting all constant edges and keeping only the reachable subsystem start on (true), so
	 * a builder that never touches them gets both.
	 */
	private boolean contractingAllConstantEdges = true;
	private boolean requiringReachableSubSystem = true;
	private boolean requiringPrimitiveExpression = false;

	/**
	 * 線形システムが必要かどうかを設定する。
	 * @param requiringLinearSystem 必要な場合はtrueを設定する。
	 */
	public void setRequiringLinearSystem(boolean requiringLinearSystem) {
		this.requiringLinearSystem = requiringLinearSystem;
	}
	
	/**
	 * 線形システムが必要かどうかを取得する。
	 * @return 線形システムが必要な場合はtrueを返す。 
	 */
	public boolean isRequiringLinearSystem() {
		return requiringLinearSystem;
	}
	
	/**
	 * ディスクリプタ形式を必要とするかどうかを設定する。
	 * @param requiringDescriptor ディスクリプタ形式を必要とする場合はtrue
	 */
	public void setRequiringDescriptor(boolean requiringDescriptor) {
		this.requiringDescriptor = requiringDescriptor;
	}
	
	/**
	 * ディスクリプタ形式を必要とするかどうかを取得する。
	 * @return ディスクリプタ形式を必要とする場合はtrue
	 */
	public boolean isRequiringDescriptor() {
		return requiringDescriptor;
	}
	
	/**
	 * 全ての定数エッジを縮約するかどうかを設定する。
	 * @param contractingAllConstantEdges 全ての定数エッジを縮約する場合はtrue
	 */
	public void setContractingAllConstantEdges(boolean contractingAllConstantEdges) {
		this.contractingAllConstantEdges = contractingAllConstantEdges;
	}
	
	/**
	 * 全ての定数エッジを縮約するかどうかを取得する。
	 * @return 全ての定数エッジを縮約する場合はtrueを返す。
	 */
	public boolean isContractingAllConstantEdges() {
		return contractingAllConstantEdges;
	}
	
	/**
	 * 到達不能な部分を除いた部分システムのみ構築するかどうかを設定する。
	 * @param requiringReachableSubSystem 到達不能な部分を除いた部分システムのみ構築する場合はtrue
	 */
	public void setRequiringReachableSubSystem(boolean requiringReachableSubSystem) {
		this.requiringReachableSubSystem = requiringReachableSubSystem;
	}
	
	/**
	 * 到達不能な部分を除いた部分システムのみ構築するかどうかを取得する。
	 * @return 到達不能な部分を除いた部分システムのみ構築する場合はtrue
	 */
	public boolean isRequiringReachableSubSystem() {
		return requiringReachableSubSystem;
	}
	
	/**
	 * プリミティブな表現を必要とするかどうかを設定する。
	 * @param requiringPrimitiveExpression プリミティブな表現を必要とする場合はtrue
	 */
	public void setRequiringPrimitiveExpression(boolean requiringPrimitiveExpression) {
		this.requiringPrimitiveExpression = requiringPrimitiveExpression;
	}
	
	/**
	 * プリミティブな表現を必要とするかどうかを取得する。
	 * @return プリミティブな表現を必要とする場合はtrue
	 */
	public boolean isRequiringPrimitiveExpression() {
		return requiringPrimitiveExpression;
	}
}
