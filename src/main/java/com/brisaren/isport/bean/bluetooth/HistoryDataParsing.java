/*
 * Pairs two integers, an index and a step value, which its only constructor sets together; both
 * fields stay public and can be changed later.
 */
package com.brisaren.isport.bean.bluetooth;

public class HistoryDataParsing {
    public int BeforeParsingIndex;
    public int hBeforeParsingStep;

    public HistoryDataParsing(int beforeParsingIndex, int beforeParsingStep) {
        BeforeParsingIndex = beforeParsingIndex;
        hBeforeParsingStep = beforeParsingStep;
    }
}
