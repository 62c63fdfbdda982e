/*
 * Provider contract that adds two doSomeThing variants, with and without a Context, on top of raw
 * BaseIService.
 */
package com.melneria.base;

import android.content.Context;

/**
 * IService不能有代码实现
 *
 * */
public interface ITestService extends BaseIService {
    void doSomeThing(String str);

    void doSomeThing(String str, Context context);
}
