-- Stand-in host columns the BI monitor completes an update of a work instruction or truck visit from
-- (a record not yet in its auxiliary tables): the instruction's facility, carry and put CHEs, put and
-- carry-complete times and to-position; the truck visit's trucking company and move counts.
ALTER TABLE inv_wi ADD COLUMN facility_gkey BIGINT, ADD COLUMN carry_che_index BIGINT, ADD COLUMN put_che_index BIGINT,
  ADD COLUMN t_put DATETIME, ADD COLUMN t_carry_complete DATETIME,
  ADD COLUMN pos_loc_type VARCHAR(32), ADD COLUMN pos_loc_id VARCHAR(64), ADD COLUMN pos_bin_gkey BIGINT;
ALTER TABLE road_truck_visit_details ADD COLUMN trk_company_gkey BIGINT,
  ADD COLUMN rcv_mty_count BIGINT, ADD COLUMN rcv_full_count BIGINT, ADD COLUMN rcv_chs_count BIGINT,
  ADD COLUMN dlv_mty_count BIGINT, ADD COLUMN dlv_full_count BIGINT, ADD COLUMN dlv_chs_count BIGINT;
