/*
 * Dictionary of compound surnames that answers membership by looking up the surname as a key in
 * the inherited BaseDictionary data.
 */
package com.ixvifen.bcidaas.common.util.nameToPinyin;

/**
 * <pre>
 * 复姓辞典
 * </pre>
 */
public class CompoundSurnameDictionary extends BaseDictionary {

    public CompoundSurnameDictionary() {
        super();
    }

    /**
     * 加载文件
     *
     * @param filePath 文件路径
     */
    @Override
    public void load(String filePath) {
        super.load(filePath);
    }

    public Boolean isCompoundSurname(String surname) {
        return  super.containsKey(surname);
    }
}
