-- Stand-in for the host platform's tables that the module reads or writes.

-- Settings: one row overrides a setting's default (cfg_id = module + group + code, e.g. MENSPARCS003).
CREATE TABLE config_settings (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  cfg_id VARCHAR(64) NOT NULL,
  cnfig_value VARCHAR(255),
  scope VARCHAR(32),
  scope_gkey VARCHAR(64)
) ENGINE=InnoDB;
