-- Stand-in DDL for the host's inventory move workflow: the move a work instruction stands for, and
-- flag types (holds and permissions) with the flags applied to entities.
ALTER TABLE inv_wi
  ADD COLUMN ufv_gkey BIGINT,
  ADD COLUMN estimated_move_time DATETIME;

CREATE TABLE srv_flag_type (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  id VARCHAR(64) NOT NULL,
  description VARCHAR(255),
  purpose VARCHAR(32),
  is_guarded BOOLEAN,
  applies_to VARCHAR(32)
) ENGINE=InnoDB;

CREATE TABLE srv_flag (
  gkey BIGINT AUTO_INCREMENT PRIMARY KEY,
  flag_type_gkey BIGINT NOT NULL,
  applied_to_class VARCHAR(128),
  applied_to_gkey BIGINT,
  guard_cv_gkey BIGINT,
  reference_id VARCHAR(64),
  note VARCHAR(255),
  created DATETIME
) ENGINE=InnoDB;

ALTER TABLE inv_move_event
  ADD COLUMN t_carry_fetch_ready DATETIME,
  ADD COLUMN t_carry_put_ready DATETIME;
