/*
 * Prefixes every controller under the ct package with a configurable API path, which defaults to
 * /api. It also puts AuthInterceptor in front of all prefixed paths except the WeChat payment
 * notify callback, so that callback never passes through AuthInterceptor.
 */
package com.tormeria.healthgame.server.ct.common.config;

import com.tormeria.healthgame.server.ct.common.security.AuthInterceptor;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Web MVC 配置：全局 API 前缀（默认 /api）、鉴权拦截器。
 */
@Configuration
public class CtWebMvcConfig implements WebMvcConfigurer {

    @Value("${ct.api-prefix:/api}")
    private String apiPrefix;

    @Resource
    private AuthInterceptor authInterceptor;

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // The prefix is applied by package, so a ct controller mapped at /train/x is served at
        // /api/train/x.
        configurer.addPathPrefix(apiPrefix, c -> c.getPackage().getName().startsWith("com.tormeria.healthgame.server.ct"));
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // The patterns include the prefix because interceptor paths match the full prefixed URL;
        // changing ct.api-prefix moves the controllers and these patterns together.
        registry.addInterceptor(authInterceptor)
                .addPathPatterns(apiPrefix + "/**")
                .excludePathPatterns(apiPrefix + "/payment/wechat/notify");
    }
}
