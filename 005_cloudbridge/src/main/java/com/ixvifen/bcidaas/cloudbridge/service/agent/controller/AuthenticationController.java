/*
 * Declares the "/authentication" REST base path and holds an injected AdAuthenticationService; no
 * handler methods are declared, so nothing here serves requests or calls the service.
 */
package com.ixvifen.bcidaas.cloudbridge.service.agent.controller;

import com.ixvifen.bcidaas.cloudbridge.service.auth.AdAuthenticationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Active Directory authentication controller
 */
@RestController
@RequestMapping("/authentication")
public class AuthenticationController {

    @Autowired
    AdAuthenticationService adAuthenticationService;
}
