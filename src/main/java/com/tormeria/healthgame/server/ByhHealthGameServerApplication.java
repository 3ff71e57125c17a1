/*
 * Starts the Spring Boot server as a Eureka discovery client. It scans every class under the
 * server package for Spring components and registers MyBatis mapper interfaces from the per-module
 * mapper packages listed below.
 */
package com.tormeria.healthgame.server;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

/**
 * This scan reaches only the packages listed here, so a new module needs its mapper package added
 * before its mapper interfaces are registered by it.
 */
@EnableDiscoveryClient
@EnableEurekaClient
@MapperScan(basePackages = {
        "com.tormeria.healthgame.server.ct.achievement.mapper",
        "com.tormeria.healthgame.server.ct.adaptive.mapper",
        "com.tormeria.healthgame.server.ct.configcenter.mapper",
        "com.tormeria.healthgame.server.ct.family.mapper",
        "com.tormeria.healthgame.server.ct.healthcheck.mapper",
        "com.tormeria.healthgame.server.ct.healthindicator.mapper",
        "com.tormeria.healthgame.server.ct.medication.mapper",
        "com.tormeria.healthgame.server.ct.settings.mapper",
        "com.tormeria.healthgame.server.ct.subscription.mapper",
        "com.tormeria.healthgame.server.ct.train.mapper",
        "com.tormeria.healthgame.server.ct.tenant.mapper",
        "com.tormeria.healthgame.server.ct.user.mapper"
})
@SpringBootApplication(scanBasePackages = "com.tormeria.healthgame.server")
public class ByhHealthGameServerApplication {

    public static void main(String[] args) {

        // The command-line arguments are passed on so Spring can read property overrides from
        // them.
        SpringApplication.run(ByhHealthGameServerApplication.class,args);
    }

}
