/*
 * Starts the Spring Boot application with caching enabled.
 */
package com.lc.ibps.office;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

/**
 * Scanning the whole com.lc.ibps root picks up the providers in the org and common packages.
 * Caching supplies the CacheManager that the cache service reads.
 */
@SpringBootApplication(scanBasePackages = "com.lc.ibps")
@EnableCaching
public class OfficeApplication {

    public static void main(String[] args) {
        SpringApplication.run(OfficeApplication.class, args);
    }
}
