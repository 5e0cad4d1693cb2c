package com.yao.guang.base.services.function;

/**
 * The in-app purchase function, handed out by {@code AdSdk.getInnerBuyFunction()}.
 */
public interface FunctionInnerBuy {
}
