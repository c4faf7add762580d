/*
 * Binds properties under idsource.recycle.ad to AD connection settings through the setters Lombok
 * @Data generates. Because the class is @Validated, a blank or missing host, port, principal or
 * credentials makes binding fail when the context starts. Lists such as baseContexts stay null
 * when they are not configured.
 */
package com.ixvifen.bcidaas.cloudbridge.agent.config;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Validated
@Data
@ConfigurationProperties(value = "idsource.recycle.ad")
public class AdConfiguration {
    @NotBlank(message = "The host of ad cannot be empty.")
    private String host;

    @NotBlank(message = "The port of ad cannot be empty.")
    private String port;

    private String ssl;
    private String protocolVersion;

    @NotBlank(message = "The principal of ad cannot be empty.")
    private String principal;

    @NotBlank(message = "The credentials of ad cannot be empty.")
    private String credentials;

    private List<String> baseContexts;
    private String uidAttribute;
    private List<String> organizationObjectClasses;
    private List<String> accountObjectClasses;

    private String useVlvControls;
    private String vlvSortAttribute;

}
