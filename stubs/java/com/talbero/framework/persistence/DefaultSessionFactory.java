package com.talbero.framework.persistence;

import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Stand-in for the host's Hibernate session factory bean (bean sessionFactory, alias
 * hibernateSessionFactory): Spring's LocalSessionFactoryBean, whose Hibernate configuration
 * callers read through "&hibernateSessionFactory".
 */
public class DefaultSessionFactory extends LocalSessionFactoryBean {
}
