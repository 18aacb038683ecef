/*
 * Gives each thread its own MultiFormatReader, built lazily by the supplied factory on that
 * thread's first get(), so reader decode state stays per thread.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.zxing.MultiFormatReader;

import java.util.function.Supplier;

// 每个线程首次访问时通过 supplier 创建自己的 MultiFormatReader
public class QrReaderThreadLocal extends ThreadLocal<MultiFormatReader> {
    private final Supplier<MultiFormatReader> supplier;

    public QrReaderThreadLocal(Supplier<MultiFormatReader> supplier) {
        this.supplier = supplier;
    }

    @Override
    protected MultiFormatReader initialValue() {
        return supplier.get();
    }
}
