package com.raltetix.news.baojirb;

public class AppGlobal {

    /**
     * Set to 0 by TransactionMainTabAct whenever a service page is selected.
     */
    public static int ed = 0;
}
