-- Host tables the BI monitor reads beyond host.sql: yard blocks (kinds of spatial_bin) and unit
-- yard visits.
CREATE TABLE yard_block (
  gkey BIGINT PRIMARY KEY,
  block_type VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE yard_stack_block (
  gkey BIGINT PRIMARY KEY,
  min_row BIGINT,
  max_row BIGINT,
  min_column BIGINT,
  max_column BIGINT,
  max_tier BIGINT
) ENGINE=InnoDB;

CREATE TABLE inv_unit_yard_visit (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  ufv_gkey BIGINT
) ENGINE=InnoDB;
