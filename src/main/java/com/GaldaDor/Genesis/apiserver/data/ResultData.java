/*
 * Holder with a single public integer field named data.
 */
package com.GaldaDor.Genesis.apiserver.data;

public class ResultData {
    public int data;
}
