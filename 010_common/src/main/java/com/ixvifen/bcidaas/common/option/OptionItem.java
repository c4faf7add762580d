package com.ixvifen.bcidaas.common.option;

import java.util.Map;

import lombok.Data;

/**
 * One option of an option list: code, label and names per language ("ZH", "EN" → {"name": …}).
 */
@Data
public class OptionItem {
    private String code;
    private String label;
    private Map<String, Map<String, String>> i18n;
}
