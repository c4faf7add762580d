package com.ixvifen.bcidaas.cloudbridge.agent.config;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Validated
@ConfigurationProperties("idsource.recycle.ad")
@Data
@EqualsAndHashCode(callSuper = false) public class AdConfiguration extends IdSourceConfiguration {

    /**
     * ad server host.
     */
    @NotBlank(message = "The host of ad cannot be empty.")
    private String host;

    /**
     * ad server port.
     */
    @NotBlank(message = "The port of ad cannot be empty.")
    private String port;

    private String ssl;

    /**
     * protocol version
     */
    private String protocolVersion;

    /**
     * the principal used to authenticate.
     */
    @NotBlank(message = "The principal of ad cannot be empty.")
    private String principal;

    /**
     * the password to be used by the service provider to authenticate the request.
     */
    @NotBlank(message = "The credentials of ad cannot be empty.")
    private String credentials;

    /**
     * base context
     */
    private List<String> baseContexts;

    /**
     * attribute name of the unique id
     */
    private String uidAttribute;

    /**
     * object class of organization
     */
    private List<String> organizationObjectClasses;

    /**
     * object class of account
     */
    private List<String> accountObjectClasses;

    /**
     * use vlv control
     */
    private String useVlvControls;

    /**
     * VLV sort attribute
     */
    private String vlvSortAttribute;
}
