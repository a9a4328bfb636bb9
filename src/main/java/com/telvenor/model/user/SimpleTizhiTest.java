package com.telvenor.model.user;

import java.util.List;

/**
 * One group of the short constitution test: its question and its options, each option counting
 * for the constitution code at the same index of tizhis.
 */
public class SimpleTizhiTest {
    public String title;
    public List<String> options;
    public List<String> tizhis;
}
