/*
 * Dictionary of polyphonic characters that answers membership by looking up the argument as a key
 * in the inherited BaseDictionary data.
 */
package com.ixvifen.bcidaas.common.util.nameToPinyin;

/**
 * <pre>
 * 多音字辞典
 * </pre>
 */
public class PolyphonicCharacterDictionary extends BaseDictionary {

    public PolyphonicCharacterDictionary() {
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


    public Boolean isPolyphonicCharacter(String character) {
        return  super.containsKey(character);
    }
}
