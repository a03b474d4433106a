package com.model.response;

import com.ocr.bean.WordsResultBean;
import java.io.Serializable;

/**
 * The fields of a business licence, keyed by their Chinese names as the service answers them.
 */
public class ResultsResponse implements Serializable {
    private WordsResultBean 社会信用代码;
    private WordsResultBean 组成形式;
    private WordsResultBean 经营范围;
    private WordsResultBean 成立日期;
    private WordsResultBean 法人;
    private WordsResultBean 注册资本;
    private WordsResultBean 证件编号;
    private WordsResultBean 地址;
    private WordsResultBean 单位名称;
    private WordsResultBean 有效期;
    private WordsResultBean 核准日期;
    private WordsResultBean 类型;

    public WordsResultBean get社会信用代码() { return 社会信用代码; }
    public WordsResultBean get组成形式() { return 组成形式; }
    public WordsResultBean get经营范围() { return 经营范围; }
    public WordsResultBean get成立日期() { return 成立日期; }
    public WordsResultBean get法人() { return 法人; }
    public WordsResultBean get注册资本() { return 注册资本; }
    public WordsResultBean get证件编号() { return 证件编号; }
    public WordsResultBean get地址() { return 地址; }
    public WordsResultBean get单位名称() { return 单位名称; }
    public WordsResultBean get有效期() { return 有效期; }
    public WordsResultBean get核准日期() { return 核准日期; }
    public WordsResultBean get类型() { return 类型; }
}
